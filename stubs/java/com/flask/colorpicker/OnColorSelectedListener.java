// Stand-in for QuadFlask colorpicker's com.flask.colorpicker.OnColorSelectedListener (not served).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
