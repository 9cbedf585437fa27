/*
 * Three no-argument callbacks: two forward steps and one skip.
 */
package com.brimevo.divantv.intefaces;

public interface GuidedStepClickListener {
    void onClickNext1();

    void onClickNext2();

    void onClickSkip();
}
