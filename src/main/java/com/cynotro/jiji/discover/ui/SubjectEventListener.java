/*
 * Keeps SubjectDetailFragment's loaded topics in step with topic events from TopicNotifier,
 * matching topics by title. A removal drops the first matching topic, a field change copies the
 * new fields into it, and a type 4 change adds this subject's new topic at the top. Each edit goes
 * into loadedResult's own list and then rebinds the adapter; events that arrive before any page
 * has loaded are ignored.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;

class SubjectEventListener implements TopicNotifier.TopicListener {

    final SubjectDetailFragment fragment;

    SubjectEventListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicRemoved(Topic topic) {
        if (this.fragment.loadedResult == null || this.fragment.loadedResult.payload.topics == null) {
            return;
        }

        for (Topic oldTopic : this.fragment.loadedResult.payload.topics) {
            if (oldTopic.title.equals(topic.title)) {
                // Removal during the for-each is followed at once by break, so the iterator never
                // advances over the changed list.
                this.fragment.loadedResult.payload.topics.remove(oldTopic);
                this.fragment.adapter.setData(this.fragment.loadedResult.payload.topics, this.fragment.subjectInfo);
                break;
            }
        }
    }

    @Override
    public void onTopicChanged(int type, Topic topic) {
        // Only change type 4 is handled; every other type is ignored.
        if (type != 4) {
            return;
        }

        // Only a topic posted to this fragment's subject belongs here.
        if (topic == null || topic.subject == null || !this.fragment.subjectInfo.subjectID.equals(topic.subject.subjectID)) {
            return;
        }

        if (this.fragment.adapter != null && this.fragment.loadedResult != null) {
            // addTopic inserts at index 0 of loadedResult's list and rebinds; hideEmpty clears the
            // empty view a first load with no topics may have shown.
            this.fragment.adapter.addTopic(this.fragment.loadedResult.payload.topics, topic, this.fragment.subjectInfo);
            this.fragment.commonLayout.hideEmpty();
        }
    }

    @Override
    public void onTopicFieldChanged(int type, Topic topic) {
        if (this.fragment.loadedResult == null || this.fragment.loadedResult.payload.topics == null) {
            return;
        }

        for (Topic oldTopic : this.fragment.loadedResult.payload.topics) {
            if (oldTopic.title.equals(topic.title)) {
                // The existing object stays in the list with its fields replaced, so the adapter's
                // items still point at it.
                oldTopic.copyFrom(topic);
                this.fragment.adapter.setData(this.fragment.loadedResult.payload.topics, this.fragment.subjectInfo);
                break;
            }
        }
    }
}
