package com.netease.movie.activities;

import com.netease.movie.requests.GetTopicDetailRequest;

import java.util.Arrays;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The films of a special topic arrived: the list shows them, or the empty or no-network hint.
 */
final class TopicDetailCallback implements RequestCallback {
    private final SpecialTopicDetailActivity activity;

    TopicDetailCallback(SpecialTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        if (response != null && response.isSuccess() && response instanceof GetTopicDetailRequest.TopicDetailResponse) {
            GetTopicDetailRequest.TopicContentDetailItem[] list = ((GetTopicDetailRequest.TopicDetailResponse) response).getList();
            activity.topicItems.clear();
            if (list != null) {
                activity.topicItems.addAll(Arrays.asList(list));
            }
            activity.state = activity.topicItems.isEmpty() ? 1002 : 1000;
        } else {
            activity.state = 1001;
        }
        activity.updateView();
    }
}
