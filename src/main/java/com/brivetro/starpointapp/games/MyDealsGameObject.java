/*
 * Runs one player's turn in an AR deal game by making SOAP calls through StarPointSoap and
 * GameSoap. Before playing, checkUserPlayAbility and checkVersionCompatibility each return true
 * only when the server answers success with a first property of "true". A chance call then sets
 * winLossStatus and, in the _v2 path, couponSaveId. getWinMessage and playGame send those fields
 * back to the server, so the chance call has to run before them.
 */
package com.brivetro.starpointapp.games;

import android.util.Log;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MyDealsGameObject  implements Serializable {

    //status variable set from WS call
    private boolean winLossStatus = false;

    //  player information fields
    private String IMSI = "";
    private String IMEI = "";
    private String eventId = "";
    private  String phonenum = "";
    private String arsceneId = "";
    private String imageTarget ="";
    /**
     * Stays null until isWinnigChance_v2 reads a winning response, and getRewards_v2 sends
     * whatever value it holds at that moment.
     */
    private String couponSaveId =null;

    public MyDealsGameObject() {
    }

    public MyDealsGameObject(String arsceneId, String eventId,  String phonenum, String IMEI, String IMSI, String imageTarget) {
        this.arsceneId = arsceneId;
        this.eventId = eventId;
        this.phonenum = phonenum;
        this.IMEI = IMEI;
        this.IMSI = IMSI;
        this.imageTarget = imageTarget;
    }

    public void setWinLossStatus(boolean winLossStatus) {
        this.winLossStatus = winLossStatus;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean getWinLossStatus() {
        return winLossStatus;
    }

    public String getImageTarget() {
        return imageTarget;
    }

    public String getCouponSaveId() {
        return couponSaveId;
    }

    public void setCouponSaveId(String couponSaveId) {
        this.couponSaveId = couponSaveId;
    }

    /**
     * Returns true only when the call succeeds and the first property equals "true" in any case,
     * and in that case it also sets winLossStatus. Every other outcome returns false and leaves
     * winLossStatus as it was, so this method never sets it back to false.
     */
    public boolean isWinnigChance(){
        boolean hasChance = true;

        SoapObject result = null;
        SoapResponseModel res = StarPointSoap.getWinningStatusForGame(eventId);
        if(res.getStatus() == Constants.SoapResponseStatus.SUCCESS){
            result = res.getResponse();
        }

        if(result != null){
            if(result.getProperty(0).toString().equalsIgnoreCase("true"))
                winLossStatus = true;
            else
                hasChance = false;
        }else
            hasChance = false;

        return  hasChance;
    }




    /**
     * Works like isWinnigChance, except that the server's answer also carries the coupon id that
     * the later reward request needs.
     */
    public boolean isWinnigChance_v2(){
        boolean hasChance = true;
        Log.i("MyDealsGameObject", "eventId-"+eventId);
        SoapObject result = null;
        SoapResponseModel res = StarPointSoap.getWinningStatusForGame_v2(eventId);
        if(res.getStatus() == Constants.SoapResponseStatus.SUCCESS){
            result = res.getResponse();
        }

        if(result != null){
            if(result.getProperty(0).toString()!=null){
                // response is "<status>,<couponSaveId>"
                String[] resultList=result.getProperty(0).toString().split(",");

                if(resultList[0].equalsIgnoreCase("true")){
                    winLossStatus = true;
                    couponSaveId = resultList[1];
                    Log.e("MyDealsGameObject", couponSaveId);
                }
                else{
                    hasChance = false;
                }
            }
            else{
                hasChance = false;
            }


        }
        else
            hasChance = false;
        return  hasChance;
    }

    /**
     * Returns null when there is no response or the status is not success. A successful call with
     * an empty body returns a fixed text, and any other success returns the first property as a
     * string.
     */
    public String getRewards(){
        String rewardString=null;

        SoapResponseModel response=StarPointSoap.getRewardsForEvent(eventId, phonenum,IMSI,IMEI,arsceneId);

        if(response!=null){
            if(response.getStatus() == Constants.SoapResponseStatus.SUCCESS) {

                SoapObject soap = response.getResponse();

                if(soap!=null){
                    Log.i("MyDealsGameObject","====="+"getRewards "+soap.toString());
                    rewardString=soap.getPropertyAsString(0);

                }
                else{
                    rewardString="No rewards assigned.";
                }
            }

        }

        return rewardString;
    }

    /**
     * Same flow as getRewards, but it also sends couponSaveId, so the server can only link the
     * reward to a coupon if isWinnigChance_v2 ran first.
     */
    public String getRewards_v2(){
        String rewardString=null;

        SoapResponseModel response=StarPointSoap.getRewardsForEvent_v2(eventId, phonenum,IMSI,IMEI,arsceneId,couponSaveId);
        if(response!=null){
            if(response.getStatus() == Constants.SoapResponseStatus.SUCCESS) {

                SoapObject soap = response.getResponse();

                if(soap!=null){
                    Log.i("MyDealsGameObject","====="+"getRewards "+soap.toString());
                    rewardString=soap.getPropertyAsString(0);
                }
                else{
                    rewardString="No rewards assigned.";
                }
            }
        }



        return rewardString;
    }


    public String getLooseMessage(){
        return "Thanks for playing! Try again later.";
    }

    /**
     * Gives the reward text from getRewards_v2, so callers can get null when the reward call
     * fails.
     */
    public String getWinMessage(){
        return getRewards_v2();
    }

    /**
     * Starts out false and only turns true when the call succeeds with a non-null response whose
     * first property is "true".
     */
    public boolean checkUserPlayAbility(String eventId,String imsi)

    {
        boolean canPlay=false;
        SoapResponseModel res = StarPointSoap.getUserPlayAbility(eventId,IMSI);
        if(res.getStatus() == Constants.SoapResponseStatus.SUCCESS){
            SoapObject result = res.getResponse();
            if(result != null){
                if(result.getProperty(0).toString().equalsIgnoreCase("true"))
                    canPlay = true;
            }
        }

        return  canPlay;
    }

    public void playGame(){
        // Reports the round's result to the server, turning the current winLossStatus into the
        // text "true" or "false". The result is not read, so any server failure here is not
        // visible to the caller.
        StarPointSoap.setGamePlayStatus(eventId, phonenum, IMEI, IMSI, String.valueOf(winLossStatus));
    }

    public String getReasonToNotToPlay(){
        return "You have played all chances for today. Try again tomorow!";
    }



    public String getArSceneId() {
        return arsceneId;
    }

    /**
     * Asks GameSoap whether the given scene accepts this app version name, and returns false on
     * any non-success status or null response.
     */
    public boolean checkVersionCompatibility(String sceneId , String appVersionName) {
        boolean isCompatibleVersion = false;
        SoapResponseModel res = GameSoap.checkVersionCompatibility(sceneId,appVersionName);
        if (res.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
            SoapObject result = res.getResponse();
            if(result != null){
                Log.i("MyDealsGameObject","====="+"isCompatibleVersion = "+result.getProperty(0).toString());

                if(result.getProperty(0).toString().equalsIgnoreCase("true"))
                    isCompatibleVersion = true;
                else
                    isCompatibleVersion = false;
            }
        }else
            isCompatibleVersion = false;

        return isCompatibleVersion;
    }

}
