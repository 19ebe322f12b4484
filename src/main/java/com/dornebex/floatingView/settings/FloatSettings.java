package com.dornebex.floatingView.settings;

import com.dornebex.floatingView.FloatController;

import java.util.ArrayList;
import java.util.List;

public class FloatSettings {

	private static List<String> URLLIST = new ArrayList<>();
	private static int isOnFloat;
	private static boolean isOpenFloat;
	private static FloatController CONTROLLER;

	public static List<String> getURLLIST() {
		return URLLIST;
	}

	public static void setURLLIST(List<String> urlList) {
		URLLIST = urlList;
	}

	public static void setIsOnFloat(int isOn) {
		isOnFloat = isOn;
	}

	public static boolean isOpenFloat() {
		return isOpenFloat;
	}

	public static void setIsOpenFloat(boolean isOpen) {
		isOpenFloat = isOpen;
	}

	public static void setCONTROLLER(FloatController controller) {
		CONTROLLER = controller;
	}
}
