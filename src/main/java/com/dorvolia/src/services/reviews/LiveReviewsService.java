package com.dorvolia.src.services.reviews;

import com.dorvolia.src.DorvoLia;

/**
 * Live reviews. Nothing in the tree shows reviews; only its start is called.
 */
public interface LiveReviewsService {
    /** Called once by DorvoLia.initialize. */
    void initialize();
}
