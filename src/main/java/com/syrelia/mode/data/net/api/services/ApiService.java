/*
 * Declares the Retrofit GET endpoints. Each path constant is relative to the base URL,
 * placeholders in braces are filled from @Path arguments, and @Query arguments become query
 * parameters. Every method returns a Call for the caller to run.
 */
package com.syrelia.mode.data.net.api.services;

import com.syrelia.mode.data.models.SearchResult;
import com.syrelia.mode.data.models.entities.Ad;
import com.syrelia.mode.data.models.entities.City;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Item;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.data.net.api.responses.ApiPagination;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * There is no leading slash, so each path is appended to the base URL's own path rather than
     * replacing it.
     */
    String API_PREFIX = "api/v1/";

    String API_GET_CITIES = API_PREFIX + "cities";
    String API_HOME = API_PREFIX + "home";
    String API_GET_ADS = API_PREFIX + "ads";
    String API_GET_ITEM = API_PREFIX +  "item/{item_id}";
    String API_GET_ITEMS = API_PREFIX +  "items/{subcategory_id}";
    String API_FAVORITE_ITEMS = API_PREFIX +  "favorite_items";
    String API_FAVORITE_SHOPS = API_PREFIX +  "favorite_shops";
    String API_RELATED_ITEMS = API_PREFIX +  "related_items/{item_id}";
    String API_SEARCH = API_PREFIX +  "search/{name}";
    /**
     * Both filter constants resolve to the same path; filterItems and filterShops differ only in
     * their query parameters and the parsed result type.
     */
    String API_FILTER_ITEMS = API_PREFIX +  "filter/{name}";
    String API_FILTER_SHOPS = API_PREFIX +  "filter/{name}";

    @GET(API_GET_CITIES)
    Call<List<City>> getCities();

    @GET(API_HOME)
    Call<Home> getHome();

    @GET(API_GET_ADS)
    Call<List<Ad>> getAds();

    /**
     * For example getItem(5) requests api/v1/item/5 under the base URL.
     */
    @GET(API_GET_ITEM)
    Call<Item> getItem(@Path("item_id") long itemId);

    /**
     * Primitive query arguments are always sent, so getItems(3, 2, 0) requests
     * items/3?page=2&shop_id=0 and the server receives 0 rather than a missing shop_id.
     */
    @GET(API_GET_ITEMS)
    Call<ApiPagination<Item>> getItems(@Path("subcategory_id") int subcategoryId,
                                       @Query("page") int page,
                                       @Query("shop_id") int shopId
    );

    /**
     * The ids string is sent as a single query value, URL-encoded by Retrofit.
     */
    @GET(API_FAVORITE_ITEMS)
    Call<List<Item>> getFavoriteItems(@Query("ids") String ids);

    @GET(API_FAVORITE_SHOPS)
    Call<List<Shop>> getFavoriteShops(@Query("ids") String ids);

    @GET(API_RELATED_ITEMS)
    Call<List<Item>> getRelatedItems(@Path("item_id") long itemId);

    /**
     * The name is URL-encoded into the path segment, so spaces or slashes in it do not split the
     * path.
     */
    @GET(API_SEARCH)
    Call<List<SearchResult>> getSearchResults(@Path("name") String name);

    /**
     * Doubles are sent in their string form, so a minimum price of 0 goes out as min_price=0.0.
     */
    @GET(API_FILTER_ITEMS)
    Call<List<Item>> filterItems(@Path("name") String name,
                                 @Query("target") int target,
                                 @Query("region_id") int regionId,
                                 @Query("city_id") int cityId,
                                 @Query("category_id") int categoryId,
                                 @Query("subcategory_id") int subcategoryId,
                                 @Query("shop_id") int shopId,
                                 @Query("min_price") double min_price,
                                 @Query("max_price") double max_price
    );

    @GET(API_FILTER_SHOPS)
    Call<List<Shop>> filterShops(@Path("name") String name,
                                 @Query("target") int target,
                                 @Query("region_id") int regionId,
                                 @Query("city_id") int cityId,
                                 @Query("category_id") int categoryId,
                                 @Query("subcategory_id") int subcategoryId
    );

}
