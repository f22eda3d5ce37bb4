/*
 * Gives ExhibitionNotice the title and address to load and show as text for the cooperation
 * process page.
 */
package com.lordanix.exhibition.assistant;

/**
 * 合作流程内容介绍
 */
public class CooperationProcess extends ExhibitionNotice {

	@Override
	protected String title() {
		return "合作流程";
	}

	@Override
	protected String url() {
		return "http://api.fairguide.example/AppHelper/hzlc";
	}
}
