/*
 * Runnable that closes a UITopicprompt screen, first cancelling the screen's dismissTask through
 * TaskScheduler when one is set.
 */
package com.fenvatec.android_jsj.ui;

import com.fenvatec.android_jsj.util.TaskScheduler;

class TopicPromptFinishTask implements Runnable {
    final UITopicprompt topicPrompt;

    TopicPromptFinishTask(UITopicprompt uITopicprompt) {
        this.topicPrompt = uITopicprompt;
    }

    @Override
    public void run() {
        if (topicPrompt.dismissTask != null) {
            TaskScheduler.cancel(topicPrompt.dismissTask);
        }
        topicPrompt.finish();
    }
}
