package com.zalvonex.vm30sdk.app.Lecta;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import com.melmerio.vm20sdk.api.CommonApi;
import com.melmerio.vm20sdk.api.EmvApi;
import com.melmerio.vm20sdk.api.LcdApi;
import com.melmerio.vm20sdk.api.PaypassApi;
import com.melmerio.vm20sdk.api.PaywaveApi;
import com.melmerio.vm20sdk.struct.EMV_APPLIST;
import com.melmerio.vm20sdk.struct.EMV_CAPK;
import com.melmerio.vm20sdk.struct.PAYPASS_APPLIST;
import com.melmerio.vm20sdk.struct.PAYWAVE_APPLIST;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;

public class LectaPaymentActivity extends AppCompatActivity{

    HandlerThread handlerThread = new HandlerThread("TesHandlerThread");

    private int ProcMagTrans()
    {
        return 0;
    }

    public void configurarCAPKEmv(){
        int iRet = 0;
        EMV_CAPK capk = new EMV_CAPK();

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x09;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        byte[] modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        byte[] checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x28;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "VISA: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x08;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen= (byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x24;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "VISA Electron: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x06;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        Log.e("CONVERT",""+modul);
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x28;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "MasterCard credit or debit: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x05;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;
        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x24;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "MasterCard Maestro: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x01;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x32;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "American Express: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x10;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;

        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x32;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "" + iRet);
        Log.e("CAPK", "Diners Club/Discover NA: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x08;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;
        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x30;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "Union Pay Debit: " + iRet);

        capk.Exponent[0] = 0x03;
        capk.ExponentLen = 1;
        capk.KeyID = 0x09;
        System.arraycopy(new byte[]{}, 0, capk.RID, 0, 5);
        modul=CommonConvert.hexStringToByte("");
        System.arraycopy(modul, 0, capk.Modul, 0, modul.length);
        capk.ModulLen=(byte) modul.length;
        checksum=CommonConvert.hexStringToByte("");
        System.arraycopy(checksum, 0, capk.CheckSum, 0, checksum.length);
        //year month day
        capk.ExpDate[0] = 0x30;
        capk.ExpDate[1] = 0x12;
        capk.ExpDate[2] = 0x31;
        capk.ArithInd = 1;
        capk.HashInd = 1;
        iRet = CommonApi.Common_AddCapk_Api(capk);
        Log.e("CAPK", "Union Pay Debit: " + iRet);
    }


    public void configuraAIDEmv(){
        EMV_APPLIST aid1 = new EMV_APPLIST();

        byte[] tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;

        int iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);

        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0002");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);

        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0002");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 6);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 6;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 7);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 7;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 8);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 8;
        iRet = EmvApi.EMV_AddApp_Api(aid1);
        tmp1=CommonConvert.ascStringToBCD("");
        ByteUtils.memcpy(aid1.AID, tmp1, 8);
        tmp1=CommonConvert.ascStringToBCD("0001");
        ByteUtils.memcpy(aid1.Version, tmp1, 2);
        aid1.AidLen = 8;
        iRet = EmvApi.EMV_AddApp_Api(aid1);


        PaywaveApi.PayWave_ClearApp_Api();
        PAYWAVE_APPLIST paywave_applist = new PAYWAVE_APPLIST();

        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x05;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);
        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x07;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);
        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x06;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);
        System.arraycopy(new byte[]{}, 0, paywave_applist.AID, 0, 5);
        paywave_applist.AidLen = 0x07;
        iRet = PaywaveApi.PayWave_AddApp_Api(paywave_applist);
        Log.e("PaywaveApi",""+iRet);

        //paypass
        PaypassApi.PayPass_ClearApp_Api();
        PAYPASS_APPLIST paypass_applist = new PAYPASS_APPLIST();

        System.arraycopy(new byte[]{}, 0, paypass_applist.AID, 0, 5);
        paypass_applist.AidLen = 0x05;
        paypass_applist.KernelID = 2;
        paypass_applist.KernelConfig = 0x20;
        iRet = PaypassApi.PayPass_AddApp_Api(paypass_applist);


    }

    @Override
    public void onBackPressed() {

        // stop the worker thread and restore the terminal's idle screen
        if(handlerThread.isAlive()) {

            handlerThread.quitSafely();
            handlerThread.getLooper().quit();
            handlerThread.interrupt();
            Log.e("HANDLER", "ID: TO STOP: " + handlerThread.getThreadId());

            LcdApi.ScrCls_Api();

            LcdApi.ScrDisp_Api(0,0,"Bienvenido ", 8);
            LcdApi.ScrDisp_Api(1,0,"",8);
            LcdApi.ScrDisp_Api(2,0,"ZalvoNex mPos",8);

        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
