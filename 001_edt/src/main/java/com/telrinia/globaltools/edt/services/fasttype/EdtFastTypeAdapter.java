/*
 * Wraps fast-type requests in EdtFastTypeEvent objects and hands them to the base adapter's
 * invoke. There are two request kinds. FAST_TYPE_FILE carries a file name, and
 * FAST_TYPE_LINE_RESULT carries a file name plus one line. The overloads without an Issuer tag the
 * event with an Issuer built from this adapter's runtime class.
 */
package com.telrinia.globaltools.edt.services.fasttype;

import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;

public class EdtFastTypeAdapter extends EdtServiceAdapter<EdtFastTypeEvent> {

	public EdtFastTypeAdapter(EdtFastTypeService service) throws EdtServiceException {
		super(service);
	}

	public void invokeFastTypeFile(String fileName)
			throws EdtServiceException {
		invokeFastTypeFile(fileName, new Issuer(this.getClass()));
	}
	
	public void invokeFastTypeFile(String fileName, Issuer issuer)
			throws EdtServiceException {
		this.invoke(new EdtFastTypeEvent(EdtFastTypeEvent.EdtFastType.FAST_TYPE_FILE, fileName, issuer));
	}
	
	public void invokeFastTypeLineResult(String fileName, String line) throws EdtServiceException {
		this.invoke(new EdtFastTypeEvent(EdtFastTypeEvent.EdtFastType.FAST_TYPE_LINE_RESULT, fileName, line, new Issuer(getClass())));
	}
	
	public void invokeFastTypeLineResult(String fileName, String line, Issuer issuer) throws EdtServiceException {
		this.invoke(new EdtFastTypeEvent(EdtFastTypeEvent.EdtFastType.FAST_TYPE_LINE_RESULT, fileName, line, issuer));
	}
	/**
	 * The generic factory yields no event; each method here builds its EdtFastTypeEvent directly
	 * through a constructor.
	 */
	@Override
	protected EdtFastTypeEvent createEvent(Enum<?> type) {
		return null;
	}

}
