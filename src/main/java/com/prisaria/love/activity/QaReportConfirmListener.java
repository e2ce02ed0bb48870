/*
 * Runs when the positive button of the report confirmation dialog is pressed. It asks the question
 * list fragment to report the card's question by its id.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class QaReportConfirmListener implements DialogInterface.OnClickListener {final QaCardMenuListener parent;
	QaReportConfirmListener(QaCardMenuListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reports by question.getQid(), the same value QaCardClickListener compares with "-1".
		parent.parent.questionCard.outer.reportQuestion(parent.parent.questionCard.question.getQid());
	}
}
