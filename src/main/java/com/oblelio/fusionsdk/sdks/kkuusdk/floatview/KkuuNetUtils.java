/*
 * Finds this device's IPv4 address by walking every network interface and each of its addresses.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.floatview;

import com.oblelio.fusionsdk.util.JyLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public final class KkuuNetUtils
{
	/**
	 * 获取本机IP地址：第一个非回环的IPv4地址，取不到时返回""
	 */
	public static String getIpAddress()
	{
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces returns null when the machine has no interfaces, so the loop
			// ends and "" is returned.
			while (interfaces != null && interfaces.hasMoreElements())
			{
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements())
				{
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
					{
						return address.getHostAddress();
					}
				}
			}
		}
		catch (SocketException e)
		{
			JyLog.e(e.getMessage(), e);
		}
		return "";
	}
}
