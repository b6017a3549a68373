/*
 * Retrofit description of the server's REST calls: each method fills its {…} path segments from
 * its @Path arguments, resolves them against the base URL given to Retrofit, and returns a
 * Call<ResponseObject> so that one callback type can handle every reply.
 */
package com.jaldeto.oess.Main.ServerConnection;

import com.jaldeto.oess.Main.Favorite.FavoriteJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MyApiEndpointInterface{
    @GET("treeDetails/hierarchy/{schemaName}/{langid}/{employeeid}")
    Call<ResponseObject> GetMenuTree(@Path("schemaName") String schemaName , @Path("langid") String langid  , @Path("employeeid") String EmployeeId);

    @GET("news/{schemaName}/{langid} ")
    Call<ResponseObject> GetNews(@Path("schemaName") String schemaName , @Path("langid") String Lang);

    /**
     * The FavoriteJson body is serialized by the converter registered on the Retrofit instance
     * (Gson in ServerRequestManager) and sent as the JSON body of the POST.
     */
    @Headers("Content-Type: application/json")
    @POST("favorite/insertFavorites/{schemaName}")
    Call<ResponseObject> SyncFavorites(@Path("schemaName") String schemaName, @Body FavoriteJson favoriteJson);

    @GET("mainservice/employeeRequest/{schemaName}/{employeeid}")
    Call<ResponseObject> getEmployeeRequests(@Path("schemaName") String schemaName,@Path("employeeid") String EmployeeId);

    @GET("mainservice/myRequest/{schemaName}/{employeeid}")
    Call<ResponseObject> getMyRequests(@Path("schemaName") String schemaName,@Path("employeeid") String EmployeeId);

    @GET("favorite/{schemaName}/{employeeid}")
    Call<ResponseObject> getFavorites(@Path("schemaName") String schemaName,@Path("employeeid") String EmployeeId);

}
