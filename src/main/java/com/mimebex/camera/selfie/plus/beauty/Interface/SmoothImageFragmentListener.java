/*
 * Callbacks for edit start, edit completion and smooth/white slider changes.
 */
package com.mimebex.camera.selfie.plus.beauty.Interface;

public interface SmoothImageFragmentListener {
    void OnEditCompleted();

    void onEditStarted();

    void onSmoothChanged(float sliderValue);

    void onWhiteChanged(float sliderValue);
}
