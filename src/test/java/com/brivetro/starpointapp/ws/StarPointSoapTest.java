package com.brivetro.starpointapp.ws;

import static org.junit.Assert.assertEquals;

import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StarPointSoapTest {

    private static final String IMSI = "413021234567890";

    private static double balance() {
        SoapResponseModel points = StarPointSoap.getStarPointsForUser("0771234567", IMSI);
        assertEquals(Constants.SoapResponseStatus.SUCCESS, points.getStatus());
        return Double.parseDouble(points.getResponse().getPropertyAsString(0));
    }

    @Test
    public void redeemingLowersTheBalanceTheBackendReports() {
        Backend backend = StandIn.start();
        try {
            assertEquals(2500.0, balance(), 0);
            SoapResponseModel redeemed = StarPointSoap.redeemStarPoints("771234567", "150", "150");
            assertEquals(Constants.SoapResponseStatus.SUCCESS, redeemed.getStatus());
            assertEquals(2350.0, balance(), 0);
        } finally {
            StandIn.stop(backend);
        }
    }

    @Test
    public void aBackendThatIsDownComesBackAsAFailedCall() {
        Backend backend = StandIn.start();
        backend.stop();
        assertEquals(Constants.SoapResponseStatus.FAIL,
                StarPointSoap.getStarPointsForUser("0771234567", IMSI).getStatus());
        System.clearProperty("starpoint.server");
    }
}
