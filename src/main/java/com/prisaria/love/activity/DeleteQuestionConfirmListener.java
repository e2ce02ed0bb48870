/*
 * Confirm action of the delete dialog: it reaches back through the click listener to its card and
 * asks the card's fragment to delete that card's question by id.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class DeleteQuestionConfirmListener implements DialogInterface.OnClickListener {

	final DeleteQuestionClickListener outer;

	DeleteQuestionConfirmListener(DeleteQuestionClickListener clickListener) {
		outer = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.fragment.deleteQuestion(outer.outer.question.getQid());
	}

}
