/*
 * Fetches, caches and submits signing requests against the server. Recipes can be kept in a static
 * cache keyed by their signing business id and looked up later, and submitSignature posts a
 * signature with the head of a given recipe. Each network method serializes its payload with Gson,
 * places it under the single form key "jsonMap" and runs an HttpAsyncTask. Each therefore returns
 * at once, and results arrive only through the listener.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.entity.HeadEntity;
import cn.org.bjca.sdk.core.entity.QueryBodyEntity;
import cn.org.bjca.sdk.core.entity.QueryEntity;
import cn.org.bjca.sdk.core.entity.RecipeResultEntity;
import cn.org.bjca.sdk.core.entity.RequstBean;
import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.values.DoctorUrl;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 签章管理类
 */
public final class RecipeManager {

    /**
     * Shared by every caller in the process and only grows here; no method in this class removes
     * entries.
     */
    private static HashMap<String, RecipeResultEntity.RecipeEntity> recipeCache = new HashMap<String, RecipeResultEntity.RecipeEntity>();

    /**
     * 缓存处方
     *
     * @param recipeEntity 处方实体
     */
    public static void cacheRecipe(RecipeResultEntity.RecipeEntity recipeEntity) {
        if (recipeCache == null) {
            recipeCache = new HashMap<String, RecipeResultEntity.RecipeEntity>();
        }

        // The key comes from the recipe body, so a second recipe with the same signBusinessId
        // replaces the first; a null body throws here.
        String recipeId = recipeEntity.getBody().getSignBusinessId();
        recipeCache.put(recipeId, recipeEntity);
    }

    /**
     * 处方获取
     *
     * @param recipeId 处方ID
     * @return
     */
    public static RecipeResultEntity.RecipeEntity getCachedRecipe(String recipeId) {
        // Null or empty ids return null without a lookup; an unknown id also yields null from the
        // map.
        if (TextUtils.isEmpty(recipeId)) {
            return null;
        }

        return recipeCache.get(recipeId);
    }

    /**
     * 获取签章业务数据
     *
     * @param context
     * @param clientId
     * @param bizCode
     * @param httpResultListener
     */
    public static void queryRecipeInfo(Context context,
                                       String clientId,
                                       String bizCode,
                                       HttpResultListener httpResultListener) {
        String queryUrl = DoctorUrl.getInstance(context).getSignRequestInfo();

        HeadEntity headEntity = new HeadEntity();
        headEntity.setDeviceId(DeviceUtils.getDeviceId(context));
        headEntity.setClientId(clientId);

        //获取openId
        SignProvider signProvider = CertManager.getCertStrategy(context);
        // openId comes from the provider chosen by the stored certificate style, so a style other
        // than 0 or 1 leaves signProvider null and this call throws.
        String openId = signProvider.getOpenId(context);

        //封装body
        QueryBodyEntity bodyEntity = new QueryBodyEntity();
        // bizCode travels as the body's uniqueId, while the head carries the device and client
        // ids.
        bodyEntity.setUniqueId(bizCode);
        bodyEntity.setOpenId(openId);

        Gson gson = new Gson();
        QueryEntity queryEntity = new QueryEntity();
        queryEntity.setHead(headEntity);
        queryEntity.setBody(bodyEntity);

        String jsonMap = gson.toJson(queryEntity);
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        stringHashMap.put("jsonMap", jsonMap);
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(3, queryUrl, stringHashMap, httpResultListener);
        httpAsyncTask.execute();
    }

    /**
     * 批量签章
     *
     * @param context
     * @param requstBean
     * @param httpResultListener
     */
    public static void batchSign(Context context,
                                 RequstBean requstBean,
                                 HttpResultListener httpResultListener) {
        String queryUrl = DoctorUrl.getInstance(context).getBatchSignId();

        Gson gson = new Gson();
        // The request bean is serialized as given, without the device or client ids that the other
        // requests add.
        String jsonMap = gson.toJson(requstBean);
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        stringHashMap.put("jsonMap", jsonMap);
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(3, queryUrl, stringHashMap, httpResultListener);
        httpAsyncTask.execute();
    }

    /**
     * 提交签名
     *
     * @param context
     * @param recipeEntity
     * @param signEntity
     * @param httpResultListener
     */
    public static void submitSignature(Context context,
                                       RecipeResultEntity.RecipeEntity recipeEntity,
                                       SignEntity signEntity,
                                       HttpResultListener httpResultListener) {
        String verifyUrl = DoctorUrl.getInstance(context).verifySigned();

        String deviceId = DeviceUtils.getDeviceId(context);

        // The recipe's own head object is reused and its deviceId overwritten in place, so a
        // cached recipe passed here keeps the new device id.
        HeadEntity headEntity = recipeEntity.getHead();
        headEntity.setDeviceId(deviceId);

        Gson gson = new Gson();
        QueryEntity queryEntity = new QueryEntity();
        queryEntity.setHead(headEntity);
        // The body is the signature entity rather than a query body, so the same QueryEntity
        // wrapper carries both kinds of request.
        queryEntity.setBody(signEntity);

        String jsonMap = gson.toJson(queryEntity);
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        stringHashMap.put("jsonMap", jsonMap);
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(3, verifyUrl, stringHashMap, httpResultListener);
        httpAsyncTask.execute();
    }
}
