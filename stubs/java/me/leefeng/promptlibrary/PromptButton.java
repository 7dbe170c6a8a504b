// Stand-in for the prompt library's PromptButton (me.leefeng.promptlibrary.PromptButton): the text,
// text colour and click callback of one button in a PromptDialog sheet.
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class PromptButton {
    private final String text;
    private final PromptButtonListener listener;
    private int textColor = Color.BLACK;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public PromptButtonListener getListener() {
        return listener;
    }
}
