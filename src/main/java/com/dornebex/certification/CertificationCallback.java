package com.dornebex.certification;

public interface CertificationCallback {

	void onCancelClick();

	void onSuccess();
}
