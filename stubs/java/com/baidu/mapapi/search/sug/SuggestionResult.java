// Stand-in for the Baidu search SDK's SuggestionResult. Never produced: the app makes no suggestion search.
package com.baidu.mapapi.search.sug;

public class SuggestionResult {
    public static class SuggestionInfo {
    }
}
