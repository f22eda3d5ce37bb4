/*
 * Gives QuestionList the title and address for the common-questions list; the default
 * question/answer keys and layout stay.
 */
package com.lordanix.exhibition.assistant;

/**
 * 常见问题及解答
 */
public class OftenMeetQuestion extends QuestionList {

	@Override
	protected String title() {
		return "常见问题";
	}

	@Override
	protected String url() {
		return "http://api.fairguide.example/AppHelper/cjwt";
	}
}
