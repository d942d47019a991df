/*
 * Adapts a list of deal schemes into scheme rows grouped under provider headers. The constructor
 * rewrites the given list once through modifySchemaList, which inserts a header entry carrying
 * only a provider name before each run of schemes. getView then draws entries with no schema id as
 * headers and the rest as selectable scheme rows, building a new view on each call.
 */
package com.brivetro.starpointapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivetro.starpointapp.model.DealProviderModel;
import com.brivetro.starpointapp.model.DealSchemaModel;

import java.util.ArrayList;
import java.util.List;

public class UserProfileCustomAdapter extends BaseAdapter {

	private DealProviderModel mySchemaModel [];
	private Context context;
	private List<DealSchemaModel> schemaModel;
	public UserProfileCustomAdapter(Context context, List<DealSchemaModel> schemaModel) {
		this.context 		= context;
		this.schemaModel	= modifySchemaList(schemaModel);
	}
	
	
	@Override
	public int getCount() {
		return schemaModel.size();
	}

	@Override
	public Object getItem(int position) {
		return schemaModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String 			strName 		= schemaModel.get(position).getSchemaName();
		String 			strPrName 		= schemaModel.get(position).getDealProviderName();
		String 			strSchemaId 	= schemaModel.get(position).getSchemaId();
		View v;
		
		// Entries without a schema id are provider headers
		if(schemaModel.get(position).getSchemaId() == null)
			 v = new UserProfileAdapterView(this.context,strPrName);
		else
			 v = new UserProfileAdapterView(this.context,strName,strPrName,strSchemaId);
		 
		 return v;
	}

	/**
	 * For example, entries P1:a, P1:b, p2:c, P1:d become header P1, a, b, header p2, c, header P1,
	 * d. Only consecutive runs are grouped, and provider names are compared ignoring case. An
	 * empty input returns an empty list with no header.
	 */
	private List<DealSchemaModel> modifySchemaList(List<DealSchemaModel> schemaModel)
	{
		String currentProver  = "";
		DealSchemaModel newModel ;
		List<DealSchemaModel> modifiedList  = new ArrayList<DealSchemaModel>();
		if(schemaModel.isEmpty())
			return modifiedList;
		currentProver = schemaModel.get(0).getDealProviderName();

		//Add the first Deal Provider
		newModel = new DealSchemaModel(null, null, currentProver, null, null, null);
		modifiedList.add(newModel);
		for(int index = 0; index < schemaModel.size(); index++)
		{
			if(currentProver.equalsIgnoreCase(schemaModel.get(index)
					  										 .getDealProviderName()))
			{
				modifiedList.add(schemaModel.get(index));
			}
			else
			{
				// Insert a header for the new provider and re-check this entry
				currentProver = schemaModel.get(index).getDealProviderName();
				newModel = new DealSchemaModel(null, null, currentProver, null, null, null);
				modifiedList.add(newModel);
				// Steps back so the same entry is checked again against the new provider and then
				// added after its header.
				index--;
			}
		}
		return modifiedList;
	}
}
