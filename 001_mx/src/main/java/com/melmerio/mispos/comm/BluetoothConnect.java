/*
 * Keeps one Bluetooth RFCOMM link to a paired device and moves framed byte packets over it. The
 * socket and its two streams are static, so every instance shares the same link. Connect opens a
 * socket only when none is held. BluetoothSend and BluetoothInStream fetch the streams, and
 * BluetoothRecv reads from the input stream they set, so one of them must run before a receive.
 * Incoming bytes are gathered until a whole frame has arrived and its trailer byte and XOR
 * checksum match.
 */
package com.melmerio.mispos.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.DateUtils;
import com.melmerio.vm20sdk.utils.DesUtils;
import com.melmerio.vm20sdk.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

public class BluetoothConnect
{
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Shared by all instances; while it is non-null, BlueConnect reports success without
	 * reconnecting.
	 */
	public static BluetoothSocket bluesocket = null;
	private static OutputStream blueout = null;
	private static InputStream bluein = null;
	/**
	 * Fixed service UUID used to look up the RFCOMM service record on the remote device.
	 */
	private final static UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	public BluetoothConnect()
	{
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	/**
	 *
	 * 功能说明：关闭通讯模块
	 */
	public void Close()
	{
		// Closes the input stream, then the output stream, then the socket. If one close throws,
		// only the socket reference is cleared and the later closes are skipped.
		try
		{
			if (bluein != null)
			{
				bluein.close();
				bluein = null;
			}
			if (blueout != null)
			{
				blueout.close();
				blueout = null;
			}
			if (bluesocket != null)
			{
				bluesocket.close();
				bluesocket = null;
			}
		}
		catch (Exception e)
		{
			bluesocket = null;
			e.printStackTrace();
		}
	}
	
	/**
	 *
	 * 功能说明：发送数据到蓝牙模块
	 * @param SendBuffer
	 * @param SendLen
	 */
	public int BluetoothSend(byte[] SendBuffer,int SendLen)
	{
		// Lengths outside 1..2048, and buffers shorter than SendLen, return 0xfe before the socket
		// is touched.
		if(SendLen > 2048 || SendLen <= 0)
		{
			Log.writeLog("BluetoothSend SendLen:"+SendLen);
			return 0xfe;
		}
		if(SendBuffer.length <SendLen)
		{
			Log.writeLog("BluetoothSend SendBuffer.length:"+SendBuffer.length+" SendLen:"+SendLen);
			return 0xfe;
		}
		// Only the first SendLen bytes are sent, so the buffer may be larger than the frame.
		byte[] Bufenv = new byte[SendLen];
		ByteUtils.memcpy(Bufenv, SendBuffer, SendLen);
		
		try
		{
			// Both streams are fetched here as well, which is what lets a later BluetoothRecv read
			// from the input stream.
			bluein = bluesocket.getInputStream();
			blueout = bluesocket.getOutputStream();
			blueout.write(Bufenv);
			blueout.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed write closes the output stream and the socket and clears the socket
			// reference, so the next Connect opens a new link; the result is 0xff.
			try
			{
				blueout.close();
				bluesocket.close();
				bluesocket = null;
			}
			catch (Exception e1)
			{
				Log.writeLog("BluetoothSend Exception e1 msg:"+e1.getMessage()+" tos:"+e1.toString());
				return 0xff;
			}
			Log.writeLog("BluetoothSend Exception return 0xff");
			return 0xff;
		}
		return 0;
	}
	
	/**
	 *
	 * 功能说明：从蓝牙模块读取数据
	 * @param RevBuff
	 * @param RevLen
	 * @param RxdTimeOutMs
	 */
	public int BluetoothRecv(byte[] RevBuff,byte[] RevLen,int RxdTimeOutMs)
	{
		// DiffTime counts the bytes gathered so far in RevBuff, and Index holds the computed
		// checksum; each poll reads at most 2048 bytes.
		byte[] Bufenv = new byte[2048];
		int RxdNum = 0;
		int iRet = 0;
		int StartTime = 0, DiffTime = 0,TempInt = 0,Index = 0;
		byte[] TempBuf;
		
		StartTime = DateUtils.TimerSet_Api();
		// Clearing the sign bit turns a negative timeout into a large positive one. Only zero
		// disables the timeout, and then the loop polls until a frame or an error arrives.
		RxdTimeOutMs &= 0x7FFFFFFF;
		
		try
		{
			while (true)
			{
				ByteUtils.memset(Bufenv, 0, 2048);
				if (RxdTimeOutMs > 0)
				{
					// The timeout is multiplied by 1000 before the timer check. Reaching it
					// returns 0xff even if part of a frame is already buffered.
					iRet = DateUtils.TimerCheck_Api(StartTime, RxdTimeOutMs * 1000);
					if (iRet != 0)
					{
						Log.writeLog("BluetoothRecv timeout:"+RxdTimeOutMs);
						return 0xff;
					}
				}
				// Polls available() instead of blocking, so the loop spins while no data is
				// waiting.
				RxdNum = bluein.available();
				if (RxdNum > 0)
				{
					if (RxdNum > Bufenv.length)
					{
						RxdNum = Bufenv.length;
					}
					RxdNum = bluein.read(Bufenv, 0, RxdNum);
					if(0 == RxdNum)
					{
						if (RxdTimeOutMs <= 0)
						{
							Log.writeLog("BluetoothRecv RxdTimeOutMs:"+RxdTimeOutMs);
							return 0xff;
						}
						continue;
					}
					else
					{
						// A chunk that would run past RevBuff fails the whole receive rather than
						// being truncated.
						if (RxdNum < 0 || RxdNum > RevBuff.length - DiffTime)
						{
							Log.writeLog("BluetoothRecv buffer overflow len:"+RevBuff.length+" recv:"+DiffTime+" read:"+RxdNum);
							return 0xff;
						}
						ByteUtils.memcpy(RevBuff, DiffTime, Bufenv, 0, RxdNum);
						DiffTime += RxdNum;

						// Once bytes 1 and 2 (the big-endian length) are in, the frame needs
						// TempInt + 4 bytes. Example: length bytes 00 05 give TempInt 5 and a
						// 9-byte frame, with the checksum at index 7 and ETX at index 8. The XOR
						// covers the 6 bytes at indices 1 to 6.
						if (DiffTime >= 3)
						{
							// 帧格式：STX + 2字节长度 + 数据 + 异或校验 + ETX(0x03)
							TempInt = ((RevBuff[1] &0xff)*256) + (RevBuff[2]&0xff);
							// A declared length that cannot fit RevBuff fails at once, instead of
							// waiting for bytes that could never be stored.
							if (TempInt + 4 > RevBuff.length)
							{
								Log.writeLog("BluetoothRecv frame length error:"+TempInt+" buffer len:"+RevBuff.length);
								return 0xff;
							}
							if (DiffTime >= TempInt + 4)
							{
								// A wrong ETX and a wrong checksum both fall through to the
								// data-error log and 0xff.
								if (RevBuff[3 + TempInt] == 0x03)
								{
									byte[] ints = ByteUtils.subBytes(RevBuff,1,(TempInt + 1));
									Index = DesUtils.XorCalc_Api(ints,TempInt+1);
									if ((RevBuff[2 + TempInt]&0xff) == Index)
									{
										// RevLen receives the whole frame length, counting STX,
										// length, checksum and ETX, in CommonConvert.intToBytes
										// form.
										TempInt += 4;
										TempBuf=CommonConvert.intToBytes(TempInt);
										ByteUtils.memcpy(RevLen,TempBuf);
										return 0;
									}
								}
								Log.writeLog("BluetoothRecv data error:"+CommonConvert.bcdToASCString(RevBuff, 0, TempInt + 4));
								return 0xff;
							}
						}
					}
				}
			}
		}
		catch (Throwable el)
		{
			el.printStackTrace();
			return 0xff;
		}
	}
	/**
	 *
	 * 功能说明：检测当前网络
	 */
	private int CheckNetLink()
	{
		// Returns 1 when the adapter is not enabled and 0 when it is; Connect uses this to choose
		// between BlueConnect and Dial.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!mBluetoothAdapter.isEnabled())
		{
			return 1;
		}
		return 0;
	}
	
	/**
	 *
	 * 功能说明：拨号接口
	 * @param ApnName
	 */
	private int Dial(byte[] ApnName)
	{
		try
		{
			// Drops any existing socket. Nothing is dialled, so no link stands and it returns 1.
			if (bluesocket != null)
			{
					try
					{
						bluesocket.close();
					}
					catch (IOException e)
					{
						bluesocket = null;
					}
					bluesocket = null;
			}
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			return 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 1;
		}
	}
	
	/**
	 *
	 * 功能说明：连接蓝牙设备接口
	 * @param MacAddress 蓝牙设备mac地址
	 * @param CheckTimeOutS 超时时间
	 */
	public int Connect(String MacAddress,int CheckTimeOutS)
	{
		// Returns 0 once linked, or 8 when the timeout (multiplied by 1000 for the timer check)
		// runs out. With a zero timeout it returns the result of a single attempt. Otherwise it
		// retries immediately after each failure, so a disabled adapter keeps going through Dial
		// until the timeout.
		int StartTime = 0;
		int RetVal = -1;

		StartTime = DateUtils.TimerSet_Api();
		CheckTimeOutS &= 0x7FFFFFFF;
		while (true)
		{
			if (CheckTimeOutS > 0)
			{
				if ((1 == DateUtils.TimerCheck_Api(StartTime, CheckTimeOutS * 1000)))
				{
					Log.writeLog("Connect TimerCheck_Api timeout(s):"+CheckTimeOutS);
					return 8;
				}
			}
			
			// 检测网络链路
			if (CheckNetLink() == 0)//蓝牙
			{
				// 蓝牙连接
				RetVal = BlueConnect(MacAddress);
				Log.writeLog("Connect BlueConnect:"+RetVal);
			}
			else
			{
				RetVal = Dial(null);
				Log.writeLog("Connect Dial:"+RetVal);
				
			}
			if (RetVal == 0)
			{
				return RetVal;
			}
			if (CheckTimeOutS <= 0)
			{
				return RetVal;
			}
		}
	}
	
	/**
	 *
	 * 功能说明：连接蓝牙设备
	 * @param MacAddress
	 */
	private int BlueConnect(String MacAddress)
	{
		// Requires at least one bonded device, but connects to MacAddress whether or not that
		// device is in the bonded set.
		Method m = null;
		BluetoothDevice device = null;
		BluetoothSocket mmSocket = null;
		long startTime = 0;
		
		try
		{
			if (mBluetoothAdapter == null)
			{
				Log.writeLog("BlueConnect mBluetoothAdapter == null");
				return 1;
			}
			if (bluesocket == null)
			{
				Log.writeLog("BlueConnect bluesocket == null");
				//获取已配对的设备
				Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
				if (pairedDevices.size() > 0)
				{
					//获取到当前设备
					device = mBluetoothAdapter.getRemoteDevice(MacAddress);
					// connect() blocks until the link is up or throws; a throw goes to the
					// fallback below.
					bluesocket = device.createRfcommSocketToServiceRecord(MY_UUID);
					bluesocket.connect();
					Log.writeLog("BlueConnect bluesocket.connect, return 0");
					return 0;
				}
				else
				{
					Log.writeLog("BlueConnect pairedDevices.size <= 0");
					return 1;
				}
			}
			else
			{
				return 0;
			}
		}
		catch (Exception e)
		{
			// Fallback: builds a socket on RFCOMM channel 1 by invoking the device's
			// createRfcommSocket method through reflection, and replaces any socket left by the
			// first attempt.
			try
			{
				Log.writeLog("BlueConnect Exception");
				device = mBluetoothAdapter.getRemoteDevice(MacAddress);
				m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
				mmSocket = (BluetoothSocket) m.invoke(device, 1);
				if (bluesocket != null)
				{
					try
					{
						bluesocket.close();
					}
					catch (IOException e2)
					{
						e2.printStackTrace();
					}
				}
				bluesocket = mmSocket;
				// 如果正在搜索设备，停止搜索
				if (mBluetoothAdapter.isDiscovering())
				{
					Log.writeLog("BlueConnect mBluetoothAdapter.isDiscovering");
					startTime = System.currentTimeMillis();
					while ((System.currentTimeMillis() - startTime) <= 2000)
					{
						if (mBluetoothAdapter.cancelDiscovery())
							break;
					}
				}
				// 用socket去连接设备
				bluesocket.connect();
				return 0;
			}
			catch (Exception e1)
			{
				Log.writeLog("BlueConnect Exception e1: msg:"+e1.getMessage()+" tos:"+e1.toString());
				// If the fallback also fails, all streams and the socket are closed, so the next
				// call starts from scratch.
				Close();
				e.printStackTrace();
				return 1;
			}
		}
	}
	
	/**
	 * Fetches the input stream for a receive that has no send before it. On failure it drops the
	 * socket reference, so the next Connect reconnects, and returns 0xff.
	 */
	public int BluetoothInStream()
	{
		try
		{
			bluein = bluesocket.getInputStream();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				bluesocket = null;
			}
			catch (Exception e1)
			{
				Log.writeLog("BluetoothSend Exception e1 msg:"+e1.getMessage()+" tos:"+e1.toString());
				return 0xff;
			}
			Log.writeLog("BluetoothSend Exception return 0xff");
			return 0xff;
		}
		return 0;
	}
	
	
}
