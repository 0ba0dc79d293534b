/*
 * Gives a view a mutable reference to its presenter of type T.
 */
package com.syvidex.guitartabsearch.view.base

interface BaseView<T> {
    var presenter: T
}
