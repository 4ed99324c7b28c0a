// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode (not served); DEFAULT leaves caching to HTTP.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
