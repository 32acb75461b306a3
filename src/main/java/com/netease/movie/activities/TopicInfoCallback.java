package com.netease.movie.activities;

import com.netease.movie.requests.GetTopicDetailRequest;
import com.netease.movie.requests.GetTopicInfoRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * A topic opened from an address: its name becomes the title, then its films load.
 */
final class TopicInfoCallback implements RequestCallback {
    private final SpecialTopicDetailActivity activity;

    TopicInfoCallback(SpecialTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        activity.removeDialog(1000);
        if (response != null && response.isSuccess() && response instanceof GetTopicInfoRequest.TopicInfoResponse
                && ((GetTopicInfoRequest.TopicInfoResponse) response).getData() != null) {
            activity.topicName = ((GetTopicInfoRequest.TopicInfoResponse) response).getData().getName();
            activity.setTitleText(activity.topicName);
            new GetTopicDetailRequest(activity.topicId).StartRequest(new TopicDetailCallback(activity));
        } else {
            activity.state = 1001;
            activity.updateView();
        }
    }
}
