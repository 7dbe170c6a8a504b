// Stand-in for the prompt library's button callback (me.leefeng.promptlibrary.PromptButtonListener).
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
