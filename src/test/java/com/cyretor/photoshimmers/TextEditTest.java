/*
 * Checks that TextEditActivity rejects blank text with a toast, stays open and sets no result.
 */
package com.cyretor.photoshimmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** TextEditActivity's refusal of blank text (the text coming back to the editor is in EditorTest). */
@RunWith(RobolectricTestRunner.class)
public class TextEditTest {

    @Test
    public void blankTextToastsAndReturnsNothing() {
        // The intent General_editing2 sends for its text sticker.
        Intent it = new Intent(TestSupport.app(), TextEditActivity.class).putExtra("text", "Your Name!");
        TextEditActivity te = Robolectric.buildActivity(TextEditActivity.class, it).setup().get();
        EditText field = te.findViewById(R.id.editText);
        assertEquals("Your Name!", field.getText().toString());

        // Spaces and a newline count as blank, not only the empty string.
        field.setText(" \n ");
        te.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Add Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(te.isFinishing());
        // RESULT_CANCELED and a null result intent mean nothing goes back to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(te).getResultCode());
        assertNull(shadowOf(te).getResultIntent());
    }
}
