package com.syvidex.guitartabsearch.view.base

// presenter base
interface BasePresenter {
    /**
     * Every presenter implements this entry point.
     */
    fun start();
}
