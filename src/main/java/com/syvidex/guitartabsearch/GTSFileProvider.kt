/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.syvidex.guitartabsearch

import androidx.core.content.FileProvider

class GTSFileProvider : FileProvider() {
}
