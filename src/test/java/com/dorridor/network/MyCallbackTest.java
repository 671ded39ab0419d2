/*
 * Checks that MyCallback sends a server-accepted reply to onSuccess, a refused one to onFail with
 * a toast of its error text, and a transport failure to onError. Each branch appends to calls, and
 * the test waits for the entry count to grow before the next request.
 */
package com.dorridor.network;

import com.dorridor.activity.AppTestBase;
import com.dorridor.network.result.BaseResult;
import com.dorridor.network.result.MobileDuplicateResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.Phone;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The split of a call's outcome that every screen rests on. */
public class MyCallbackTest extends AppTestBase {
    final List<String> calls = new ArrayList<>();

    <T extends BaseResult> MyCallback<T> record() {
        // Logs only which branch ran, plus the error text on failure.
        return new MyCallback<T>(app) {
            protected void onSuccess(T result) {
                calls.add("success");
            }

            protected void onFail(T result) {
                calls.add("fail " + result.error_text);
            }

            protected void onError(Throwable t) {
                calls.add("error");
            }
        };
    }

    void waitForCalls(int n) {
        // Spins on settle until n callbacks have arrived; if a callback never comes it never
        // returns.
        while (calls.size() < n) {
            phone.settle();
        }
    }

    @Test
    public void acceptedRefusedAndFailedCallsTakeTheirOwnBranch() throws Exception {
        String mobile = newPhone();
        // A fresh number is not taken yet, so this check is accepted.
        api.MobileDuplicate(mobile).enqueue(this.<MobileDuplicateResult>record());
        waitForCalls(1);
        // This code check is refused, and MyCallback shows the refusal's error text as a toast.
        api.CheckCode(mobile, "0000").enqueue(this.<BaseResult>record());
        waitForCalls(2);
        // substring(5) drops the "fail " prefix to compare with the toast.
        assertEquals(calls.get(1).substring(5), new Phone().toast());
        // A client aimed at port 1 on localhost, where the connection is expected to fail, must
        // reach onError.
        new Retrofit.Builder().baseUrl("http://localhost:1/").addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class).MobileDuplicate(mobile).enqueue(this.<MobileDuplicateResult>record());
        waitForCalls(3);
        assertEquals("success", calls.get(0));
        assertTrue(calls.get(1).startsWith("fail "));
        assertEquals("error", calls.get(2));
    }
}
