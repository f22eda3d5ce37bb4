/*
 * Lists help topics from the server with QuestionList's loading code, but with its own keys, row
 * layout and target view. A tap on a topic opens QuestionList with that topic's id and name as
 * extras.
 */
package com.lordanix.exhibition.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordanix.exhibition.R;

import java.util.HashMap;

/**
 * 帮助中心：列出主题，点击主题打开QuestionList
 */
public class HelpManager extends QuestionList implements AdapterView.OnItemClickListener {

	/**
	 * These run after QuestionList's field initializers, so they replace its defaults before
	 * onCreate builds the adapter. "id" is kept in each map for the click even though only "name"
	 * is shown.
	 */
	public HelpManager() {
		keys = new String[] { "name", "id" };
		row = R.layout.help_manager_item;
		to = new int[] { R.id.ItemTitle };
	}

	@Override
	protected String title() {
		return "帮助中心";
	}

	@Override
	protected String url() {
		return "http://api.fairguide.example/AppHelper/bzzx";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, because that is where listView is assigned.
		listView.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is one of the maps built by QuestionList's loader thread, holding both keys.
		HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position);
		Intent intent = new Intent(this, QuestionList.class);
		intent.putExtra("id", map.get("id"));
		intent.putExtra("name", map.get("name"));
		startActivity(intent);
	}
}
