// Stand-in for the Baidu map SDK's indoor route search result (no route service here produces one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
