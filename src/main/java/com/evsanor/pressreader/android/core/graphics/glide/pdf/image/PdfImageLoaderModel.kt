/*
 * Request model pairing the PDF document controller that renders an image with the layout image
 * itself.
 */
package com.evsanor.pressreader.android.core.graphics.glide.pdf.image

import com.evsanor.pressreader.android.core.layout.Image
import ep.odyssey.PdfDocumentController

class PdfImageLoaderModel(
    val pdfDocumentController: PdfDocumentController,
    val image: Image
) {
    val shift = 2
}
