/*
 * Builds a CellInfo snapshot from the telephony service. The country and network codes are split
 * out of the network operator string. Either GSM area and cell ids or CDMA station, system and
 * network ids are added, depending on the current cell location type. Returns null for online
 * games and an empty CellInfo when no telephony service is available.
 */
package com.ck.sdk.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.CellInfo;

/**
 * 网络状态信息对象
 * 
 */
public class CellLocationUtil {

	public static CellInfo getCellInfo(Context context) {
		if(CKSDK.getInstance().isOnlineGame()){
			return null;
		}
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null) {
			return new CellInfo();
		}

		String operator = manager.getNetworkOperator();
		LogUtil.iT("CellLocationUtil operator", operator);
		CellInfo cellInfo = new CellInfo();
		// The string needs at least five characters, e.g. "12345" gives country code "123" and
		// network code "45". Shorter, empty or the literal "null" sets both codes to empty
		// strings.
		if (!TextUtils.isEmpty(operator) && !"null".equals(operator)
				&& operator.length() >= 5) {
			cellInfo.setMobileCountryCode(operator.substring(0, 3));
			cellInfo.setMobileNetworkCode(operator.substring(3, 5));
			if (manager != null) {
				CellLocation cellLocation = manager.getCellLocation();
				if (cellLocation != null) {
					// Ids and signal type are filled only for GSM or CDMA locations; any other
					// location type leaves them unset.
					if (cellLocation instanceof GsmCellLocation) {
						GsmCellLocation gsmCellLocation = ((GsmCellLocation) cellLocation);
						cellInfo.setLocationAreaCode(String.valueOf(gsmCellLocation.getLac()));
						cellInfo.setCellId(String.valueOf(gsmCellLocation.getCid()));
						cellInfo.setSignalType("gsm");
					} else if (cellLocation instanceof CdmaCellLocation) {
						CdmaCellLocation cdmaCellLocation = ((CdmaCellLocation) cellLocation);
						cellInfo.setBid( String.valueOf(cdmaCellLocation.getBaseStationId()));
						cellInfo.setSid( String.valueOf(cdmaCellLocation.getSystemId()));
						cellInfo.setNid( String.valueOf(cdmaCellLocation.getNetworkId()));
						cellInfo.setSignalType("cdma");
					}
				}
			}
		}else{
			cellInfo.setMobileCountryCode("");
			cellInfo.setMobileNetworkCode("");
		}

		return cellInfo;
	}
}
