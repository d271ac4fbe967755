/*
 * Click handler for answer option 2 in the guessing game. It flips option2Layout and unchecks the
 * other layouts. When option 2 ends up checked, it sends the value in answerText2's tag to
 * GuessingGameActivity.checkAnswer.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;

/**
 * Option 2 toggles and clears the others. Only a tap that leaves it checked submits the answer.
 */
final class GuessingOption2Listener implements View.OnClickListener {
    final GuessingGameActivity owner;

    GuessingOption2Listener(GuessingGameActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Taps are ignored while any answer is sliding in.
        if (!owner.inputEnabled) return;
        // Tapping an already checked option unchecks it, and nothing is submitted.
        owner.option2Layout.setChecked(!owner.option2Layout.isChecked());
        // option1Layout is used without a null check, so both layouts must provide it.
        owner.option1Layout.setChecked(false);
        if (owner.option3Layout != null)
            owner.option3Layout.setChecked(false);
        if (owner.option4Layout != null)
            owner.option4Layout.setChecked(false);
        // Submits the slot stored in answerText2's tag.
        if (owner.option2Layout.isChecked() && owner.answerText2 != null && (int) owner.answerText2.getTag() >= 0) {
            GuessingGameActivity.checkAnswer(owner, (int) owner.answerText2.getTag());
        }
    }
}
