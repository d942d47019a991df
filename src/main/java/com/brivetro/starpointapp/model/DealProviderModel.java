/*
 * Gathers DealSchemaModel entries in insertion order; getDeals returns the live list that addDeals
 * appends to.
 */
package com.brivetro.starpointapp.model;

import java.util.ArrayList;

public class DealProviderModel
{
    private ArrayList<DealSchemaModel> schema=new ArrayList<DealSchemaModel>();
    public void addDeals(DealSchemaModel ds){
        schema.add(ds);
    }
    public ArrayList<DealSchemaModel> getDeals(){
        return schema;
    }
}
