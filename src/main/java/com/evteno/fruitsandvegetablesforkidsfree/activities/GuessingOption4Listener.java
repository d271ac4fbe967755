/*
 * Click handler for answer option 4 in the guessing game. It flips option4Layout and clears the
 * other layouts. When option 4 is left checked, it submits answerText4's tag through
 * GuessingGameActivity.checkAnswer.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;

/**
 * Option 4 toggles and clears the others. Only a tap that leaves it checked submits the answer.
 */
final class GuessingOption4Listener implements View.OnClickListener {
    final GuessingGameActivity owner;

    GuessingOption4Listener(GuessingGameActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Taps are ignored while any answer is sliding in.
        if (!owner.inputEnabled) return;
        // option4Layout may be null; the tap then only clears the other options and submits
        // nothing.
        if (owner.option4Layout != null) {
            owner.option4Layout.setChecked(!owner.option4Layout.isChecked());
        }
        owner.option1Layout.setChecked(false);
        owner.option2Layout.setChecked(false);
        if (owner.option3Layout != null)
            owner.option3Layout.setChecked(false);
        // Submits the slot stored in answerText4's tag.
        if (owner.option4Layout != null && owner.option4Layout.isChecked() && owner.answerText4 != null && (int) owner.answerText4.getTag() >= 0) {
            GuessingGameActivity.checkAnswer(owner, (int) owner.answerText4.getTag());
        }
    }
}
