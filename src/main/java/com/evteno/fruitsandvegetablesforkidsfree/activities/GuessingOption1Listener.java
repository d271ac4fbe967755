/*
 * Click handler for answer option 1 in the guessing game. It flips option1Layout and unchecks the
 * other layouts. When option 1 ends up checked, it passes the value in answerText1's tag to
 * GuessingGameActivity.checkAnswer.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;

/**
 * Option 1 toggles and clears the others. Only a tap that leaves it checked submits the answer.
 */
final class GuessingOption1Listener implements View.OnClickListener {
    final GuessingGameActivity owner;

    GuessingOption1Listener(GuessingGameActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Taps are ignored while any answer is sliding in.
        if (!owner.inputEnabled) return;
        // A second tap on a checked option unchecks it and submits nothing.
        owner.option1Layout.setChecked(!owner.option1Layout.isChecked());
        // option2Layout is used without a null check, so both layouts must provide it.
        owner.option2Layout.setChecked(false);
        if (owner.option3Layout != null)
            owner.option3Layout.setChecked(false);
        if (owner.option4Layout != null)
            owner.option4Layout.setChecked(false);
        // Submits the slot stored in answerText1's tag.
        if (owner.option1Layout.isChecked() && owner.answerText1 != null && (int) owner.answerText1.getTag() >= 0) {
            GuessingGameActivity.checkAnswer(owner, (int) owner.answerText1.getTag());
        }
    }
}
