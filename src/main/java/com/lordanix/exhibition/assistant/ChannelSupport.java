/*
 * Gives ExhibitionNotice the title and address to load and show as text for the channel support
 * page.
 */
package com.lordanix.exhibition.assistant;

/**
 * 渠道支持政策
 */
public class ChannelSupport extends ExhibitionNotice {

	@Override
	protected String title() {
		return "渠道支持政策";
	}

	@Override
	protected String url() {
		return "http://api.fairguide.example/AppHelper/qdzc";
	}
}
