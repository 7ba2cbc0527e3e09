/*
 * Runs the conversation list and chat screens on the chat SDK: one account sends a message, a
 * second account logs in and sees it unread in the list, opens the chat from the list, answers it,
 * and sees the list show the answer after a pause and resume. The doctor is saved as a contact
 * first, so both screens show the saved nickname instead of the account id.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.ui;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.hx.DemoModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.belvalin.android.healthcity_wonders.TestSupport.chatLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list and the chat with a doctor, on the logged-in chat account. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private static List<String> texts(Activity activity) {
        // Idling the main looper for 100 ms lets the lists lay out their rows before their texts
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void doctorsMessageUnreadThenReadAndAnswered() {
        // The doctor's account logs in and sends the message, then the patient's account takes
        // over, so the patient has one unread message.
        chatLogin("doc-s", "pw");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("哪里不舒服？", "patient-s"));
        chatLogin("patient-s", "pw");
        EaseUser doctor = new EaseUser("doc-s");
        doctor.setNickname("王医生");
        // With the contact saved, the list and the chat show the nickname in place of the account
        // id.
        new DemoModel(RuntimeEnvironment.getApplication()).saveContact(doctor);

        ActivityController<MyConversationListActivity> list = Robolectric.buildActivity(MyConversationListActivity.class).setup();
        // The list row shows the nickname followed by the unread count, here 1.
        assertTrue(texts(list.get()).contains("王医生（1条未读）"));
        shadowOf((ListView) list.get().findViewById(R.id.hx_conversation_list)).performItemClick(0);
        MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertTrue(texts(chat).containsAll(Arrays.asList("王医生", "王医生：哪里不舒服？")));
        // Opening the chat marks the doctor's message as read, so the unread total drops to 0.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        ((EditText) chat.findViewById(R.id.hx_input)).setText("头疼");
        chat.findViewById(R.id.hx_send).performClick();
        // The reply shows in the chat with the prefix meaning "me".
        assertTrue(texts(chat).contains("我：头疼"));
        // Pausing and resuming refreshes the list, which then shows the reply as the latest
        // message.
        list.pause().resume();
        assertTrue(texts(list.get()).containsAll(Arrays.asList("王医生", "头疼")));
    }
}
