package com.app;

/**
 * Turns an executed AdRequest into an AdResponse.
 */
public interface ResponseParser {
    AdResponse parse(AdRequest adRequest);
}
