/*
 * Syncs messages: the response replaces the stored non-system messages, then the activity gets a
 * fresh query of the store and message 500.
 */
package com.velnevia.umbrella;

import com.velnevia.umbrella.storage.MessagePrefs;
import com.velnevia.umbrella.storage.MessageStore;
import com.velnevia.umbrella.model.MessageInfo;
import com.velnevia.umbrella.service.ApiClient;

import java.util.List;

class MessageCallback extends ApiClient.Callback {
  final MessageActivity activity;

  MessageCallback(MessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccessWithData(Object data, Object extraObj) {
      super.onSuccessWithData(data, extraObj);
      int maxMsgId = (Integer)extraObj;
      List<MessageInfo> messages = (List<MessageInfo>)data;
      // maxMsgId 0 clears non-system messages without inserting; a null or empty list with a
      // nonzero id leaves the store and the saved id unchanged.
      if (maxMsgId == 0) {
        MessageStore.getInstance().deleteNonSystemMessages();
      } else if (messages!=null && messages.size()>0) {
        MessageStore.getInstance().deleteNonSystemMessages();
        for (int i = 0, size = messages.size(); i < size; i++) {
          MessageStore.getInstance().insertMessage(messages.get(i));
        }
          // The new id is saved only after every message has been inserted.
          MessagePrefs.getInstance().setMessageId(maxMsgId);
      }
    activity.messages = MessageStore.getInstance().queryMessages();
    activity.handler.sendEmptyMessage(500);
  }
}
