/*
 * Keeps three radio buttons acting as one exclusive group and tracks which index, 0, 1 or 2, is
 * checked. The constructor checks the first button before any listener is attached, so setup fires
 * no callbacks. Afterwards each listener unchecks the previously recorded button, then stores its
 * own index.
 */
package com.wellavio.butterfly.lwp.controller;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public class RadioBtnController {

    private RadioButton firstRB;
    private RadioButton secondRB;
    private RadioButton thirdRB;

    /**
     * Index of the checked button; starts at 0 and changes only when a button becomes checked.
     */
    private int selectedNum;

    public RadioBtnController(RadioButton rb_1, RadioButton rb_2, RadioButton rb_3){

        this.firstRB = rb_1;
        this.secondRB = rb_2;
        this.thirdRB = rb_3;

        selectedNum = 0;

        selectRB(0, true);
        selectRB(1, false);
        selectRB(2, false);

        firstRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecking the old button re-enters its listener with isChecked false, which
                // leaves selectedNum alone. Example: with selectedNum 0, checking the third
                // unchecks the first, and selectedNum becomes 2.
                selectRB(selectedNum, false);

                if(isChecked)
                    selectedNum = 0;

                selectRB(0, isChecked);

            }
        });

        secondRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                selectRB(selectedNum, false);

                if(isChecked)
                    selectedNum = 1;

                selectRB(1, isChecked);

            }
        });

        thirdRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                selectRB(selectedNum, false);

                if(isChecked)
                    selectedNum = 2;

                selectRB(2, isChecked);

            }
        });

    }

    /**
     * Numbers outside 0 to 2 match no case and are ignored.
     */
    public void selectRB(int num, boolean isSelected){

        switch (num){

            case 0:
                firstRB.setChecked(isSelected);
                break;
            case 1:
                secondRB.setChecked(isSelected);
                break;
            case 2:
                thirdRB.setChecked(isSelected);
                break;

        }

    }

    public int getSelectedNum(){

        return selectedNum;

    }

}
