/*
 * Contract for rebuilding a whole SubjectData object from a cache.
 */
package com.renlevia.connect.shared.commons.util.cache.presenter;

import com.renlevia.connect.shared.commons.util.cache.SubjectData;

public interface FetchCachePresenter<T extends SubjectData> {
    T getData();
}
