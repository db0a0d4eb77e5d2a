/*
 * Runs a named operation through reflection in two steps. First, the method of that name that
 * takes one String is invoked on a SignetReqBuilder, which wraps a new Signet built for the stored
 * context. If the SignetResult succeeds and has a non-null return value, the method of the same
 * name on a new SignetResBuilder receives the context, the WebView and the result. Request and
 * response methods must therefore share names.
 */
package cn.org.bjca.signet.invoke;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.core.ISignet;
import cn.org.bjca.signet.core.Signet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SignetFactory
{

    private Context  signetContext;
    private WebView  signetWebView  = null;

    /**
     * Leaves the context and WebView null, and invoke then passes those nulls on to Signet and to
     * the response builder.
     */
    public SignetFactory()
    {

    }

    public SignetFactory(Context context,WebView webView){
        this.signetContext = context;
        this.signetWebView = webView;
    }

    public void invoke(String function, String param)
            throws SignetException
    {

        Log.d("invike method:", "function:" + function + ",param:" + param);
        try
        {
            Method method = SignetReqBuilder.class.getMethod(function, String.class);
            Constructor<SignetReqBuilder> constructor = SignetReqBuilder.class.getConstructor(ISignet.class);
            ISignet signet = new Signet(signetContext);
            Object reqBuilder = constructor.newInstance(signet);
            Object response = method.invoke(reqBuilder, param);
            SignetResult result = ((SignetResult) response);
            // Any non-zero process value counts as a failure, and its own error ID and message go
            // into the exception.
            if (result.getProcess() != 0)
            {
                throw new SignetException(result.getErrorID(), result.getErrorMeg());
            }
            else
            {
                // With a null return value no response method runs, so the page gets no JavaScript
                // callback.
                if (result.getProcessRetVal() != null)
                {
                    method = SignetResBuilder.class.getMethod(function, Context.class, WebView.class, Object.class);
                    Log.d("method:", "ret:" + function + ",param:" + result.getProcessRetVal());
                    method.invoke(SignetResBuilder.class.newInstance(), signetContext, signetWebView, response);
                }
                return;
            }
        }
        catch (Exception e)
        {
            // The SignetException thrown above passes through unchanged. A SignetException raised
            // inside an invoked builder method arrives wrapped in InvocationTargetException, so it
            // becomes code 2001, like a missing method or a failed cast.
            if (e instanceof SignetException)
                throw (SignetException) e;
            throw new SignetException(2001,
                    new StringBuilder(String.valueOf(function)).append('\n').append(e.getStackTrace().toString()).toString());
        }
    }

}
