/*
 * Click handler for answer option 3 in the guessing game. It flips option3Layout and clears the
 * other layouts. When option 3 is left checked, it submits answerText3's tag through
 * GuessingGameActivity.checkAnswer.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.view.View;

/**
 * Option 3 toggles and clears the others. Only a tap that leaves it checked submits the answer.
 */
final class GuessingOption3Listener implements View.OnClickListener {
    final GuessingGameActivity owner;

    GuessingOption3Listener(GuessingGameActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Taps are ignored while any answer is sliding in.
        if (!owner.inputEnabled) return;
        // option3Layout may be null; the tap then only clears options 1 and 2 and submits nothing.
        if (owner.option3Layout != null) {
            owner.option3Layout.setChecked(!owner.option3Layout.isChecked());
        }
        owner.option1Layout.setChecked(false);
        owner.option2Layout.setChecked(false);
        if (owner.option4Layout != null)
            owner.option4Layout.setChecked(false);
        // Submits the slot stored in answerText3's tag.
        if (owner.option3Layout != null && owner.option3Layout.isChecked() && owner.answerText3 != null && (int) owner.answerText3.getTag() >= 0) {
            GuessingGameActivity.checkAnswer(owner, (int) owner.answerText3.getTag());
        }
    }
}
