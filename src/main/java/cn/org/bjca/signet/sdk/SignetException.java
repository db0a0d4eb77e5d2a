/*
 * Unchecked exception that carries a numeric error ID. Its message is built by getError from the
 * error text looked up for that ID, plus an optional cause, so callers can read both getErrorID
 * and a formatted message.
 */
package cn.org.bjca.signet.sdk;

public class SignetException  extends RuntimeException{
	
	private static final long serialVersionUID = -4132440698919625640L;
	
	private static final String ERROR_SPLIT = ":";
	
	
	/**
	 * Defaults to -1, which is also what the Throwable-only constructor stores; getError reports
	 * that value under a different code.
	 */
	private int errorID = -1;

	public SignetException(int errorID)
	{
		super(getError(errorID, null));
		this.errorID = errorID;
	}
	
	public SignetException(int errorID, String cause)
	{
		super(getError(errorID, cause));
		this.errorID = errorID;
	}
	
	public SignetException(int errorID, Throwable throwable)
	{
		// Both the message text and the chained cause come from the given throwable.
		super(getError(errorID, throwable.getMessage()), throwable);
		this.errorID = errorID;
	}
	
	public SignetException(Throwable throwable)
	{
		super(getError(-1, throwable.getMessage()));
		this.errorID = -1;
	}
	
	// Builds "<errorID>:<error info><cause>"; -1 is reported as unknown error 2998
	public static String getError(int errorID, String cause)
	{
		StringBuffer ret = new StringBuffer();
		
		if(errorID == -1)
		{
			errorID = 2998;
			cause="未知异常"+":"+cause;
		}
		
		String error;
		if(cause == null)
		{
			error = MSSPUtil.getSignetErrorInfo(String.valueOf(errorID));
		}else
		{
			error = MSSPUtil.getSignetErrorInfo(String.valueOf(errorID))+cause;
		}
		ret.append(errorID);
		ret.append(ERROR_SPLIT);
		ret.append(error);
		
		return ret.toString();
	}
	
	public int getErrorID()
	{
		return this.errorID;
	}
}
