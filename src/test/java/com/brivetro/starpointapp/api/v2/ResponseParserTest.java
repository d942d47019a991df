package com.brivetro.starpointapp.api.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.network.ApiResponse;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseTransactionList;
import com.brivetro.starpointapp.api.ResponceObjects.TransactionListItem;
import com.brivetro.starpointapp.api.v2.Responses.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * okhttp's Response.Builder needs a request, a protocol and a message to build, so those are
     * filled in. The parser reads only the status code and the body string.
     */
    static ApiResponse response(int code, String body) {
        ApiResponse response = new ApiResponse();
        response.setResponse(new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("status " + code).build());
        response.setBody(body);
        return response;
    }

    @Test
    public void a401MarksTheTokenExpiredWithTheBackendsMessage() {
        // A 401 sets isTokenExpired, and the message still comes from the body's "result" object.
        MyBalance balance = ResponseParser.parseMyBalance(context,
                response(401, "{\"result\":{\"success\":false,\"message\":\"Session expired\"}}"));
        assertTrue(balance.isTokenExpired());
        assertFalse(balance.isSuccess());
        assertEquals("Session expired", balance.getMessage());

        // A 400 keeps the backend's message but does not mark the token expired.
        Result refused = ResponseParser.parseError(context,
                response(400, "{\"result\":{\"success\":false,\"message\":\"Not allowed\"}}"));
        assertFalse(refused.isTokenExpired());
        assertEquals("Not allowed", refused.getMessage());
    }

    @Test
    public void aFailureWithoutTheEnvelopeGivesTheGenericMessage() {
        String generic = context.getString(R.string.sww);
        // A body that is not JSON, and JSON without a "result" object, both fall back to
        // R.string.sww and count as a failure.
        assertEquals(generic, ResponseParser.parseError(context, response(502, "<html>Bad gateway</html>")).getMessage());
        Result noResult = ResponseParser.parseError(context, response(500, "{\"error\":1}"));
        assertFalse(noResult.isSuccess());
        assertEquals(generic, noResult.getMessage());
    }

    @Test
    public void transactionsReadEarnBurnAndReversalsAndSkipIncompleteOrUnknownItems() {
        // Six items go in and four come out. "GIFT" is an unknown type, and the last EARN has a
        // null merchant, so both are dropped. The type is matched ignoring case ("earn-reversal"),
        // and the kept items stay in input order.
        ResponseTransactionList list = ResponseParser.parseTransactionList(context, response(200,
                "{\"result\":{\"success\":true,\"data\":{\"transactionDetails\":["
                        + item("EARN", "\"Cafe\"") + "," + item("BURN", "\"Shop\"") + ","
                        + item("BURN-REVERSAL", "\"Shop\"") + "," + item("earn-reversal", "\"Cafe\"") + ","
                        + item("GIFT", "\"Cafe\"") + "," + item("EARN", "null") + "]}}}"));
        assertTrue(list.isSuccess());
        assertEquals(4, list.getItems().size());
        // Each display label keeps its trailing space.
        String[] shown = {"Earned ", "Redeemed ", "Burned reversal ", "Earned reversal "};
        for (int i = 0; i < shown.length; i++) {
            TransactionListItem item = list.getItems().get(i);
            assertEquals(shown[i], item.getDisplayTransactionType());
            // 12.345 is read as 12.35, two decimals; the delta of 0 demands exactly that.
            assertEquals(12.35, item.getAmount(), 0);
            // txDate is read day first with a time, and shown as day, short month name and year,
            // without the time.
            assertEquals("05 Dec 2026", item.getDisplayDate());
        }
    }

    /**
     * Every item shares amount, date and bill number, so only type and merchant vary. The merchant
     * is inserted as raw JSON, so "null" gives a JSON null, not a string.
     */
    private static String item(String type, String merchant) {
        return "{\"amount\":12.345,\"txDate\":\"05-12-2026 14:30:00\",\"billNumber\":\"B1\",\"transactionType\":\""
                + type + "\",\"merchant\":" + merchant + "}";
    }
}
