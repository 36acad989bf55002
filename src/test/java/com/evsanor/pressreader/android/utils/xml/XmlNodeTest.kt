package com.evsanor.pressreader.android.utils.xml

import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToIssueAccessStatusMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XmlNodeTest {

    private val answer = """
        <nd>
          <command name="reload_catalog"><data>1</data></command>
          <response>
            <user-bundles>
              <bundle balance="3" is-expired="1"/>
              <bundle balance="5" is-expired="0"/>
            </user-bundles>
            <issue result="10" price-formatted="$1.99"/>
            <products>
              <product product-name="Single issue" sku="issue_1" is-subscription="0" non-consumable="0" is-renewable="0"/>
            </products>
            <error-code>0</error-code>
          </response>
        </nd>
    """.trimIndent()

    @Test
    fun commandAnswerIsReadIntoTheTree() {
        val root = XmlNode()
        root.parse(answer)

        assertEquals("nd", root.name)
        assertEquals(listOf("command", "response"), root.children.map { it.name })
        assertEquals("reload_catalog", root.getChild("command").getAttribute("name"))
        assertEquals("1", root.getChild(0).getChild(0).value)
        // Layout whitespace between elements is not a value; a missing child or attribute is null.
        assertNull(root.value)
        assertNull(root.getChild("missing"))
        assertNull(root.getChild("response").getChild("issue").getAttribute("missing"))
        assertEquals("0", root.getChild("response").getChild("error-code").value)
    }

    @Test
    fun issueAccessIsMappedFromTheResponse() {
        val root = XmlNode()
        root.parse(answer.byteInputStream())

        val status = XmlNodeToIssueAccessStatusMapper().map(root.getChild("response"))

        // Only the bundle that is not expired counts; result 10 is a free issue.
        assertEquals(5, status.subscriptionBalance)
        assertTrue(status.hasBalance)
        assertTrue(status.needPayment)
        assertEquals("$1.99", status.priceFormatted)
        assertEquals(listOf("issue_1"), status.iapProducts.map { it.sku })
    }
}
