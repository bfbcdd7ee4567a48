/*
 * Test entity mapped to table t_goods and registered as the Erupt model Goods, whose data hooks
 * run through CommenDataProxy; its id comes from BaseModel.
 */
package com.ak.admin;

import com.ak.admin.bas.dispacher.CommenDataProxy;

import javax.persistence.Entity;
import javax.persistence.Table;

import xyz.erupt.annotation.Erupt;
import xyz.erupt.annotation.EruptField;
import xyz.erupt.annotation.sub_field.Edit;
import xyz.erupt.annotation.sub_field.sub_edit.Search;
import xyz.erupt.jpa.model.BaseModel;

@Entity
@Table(name = "t_goods")
@Erupt(name = "Goods", dataProxy = CommenDataProxy.class)
public class Goods extends BaseModel {

    /**
     * Marked searchable, so table queries may filter on name.
     */
    @EruptField(edit = @Edit(title = "name", search = @Search))
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
