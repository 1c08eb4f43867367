/*
 * Parses one XML element, and recursively its Property, Uniform, Texture and Struct children, into
 * a tree of plain value holders. Each node keeps its tag, name, type, value and valueExp
 * expressions, condition, index and count; other child tags, text and comments are skipped.
 */
package com.miui.maml.elements.mgl;

import com.miui.maml.data.Expression;
import com.miui.maml.data.Variables;
import com.miui.maml.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GLChildElement
{
    public final String mName;
    public final String mType;
    public ArrayList<GLChildElement> mChild;

    public final Expression[] mValue, mValueExp;
    public final String        mTag;
    public int           index, mCount;
    public final Expression     mCondition;
    /**
     * Starts false and is not set anywhere in this class.
     */
    public boolean      mInited;

    public GLChildElement(Variables variables, Element e)
    {
        mName = e.getAttribute("name");
        mType = e.getAttribute("type");
        mTag = e.getTagName();
        mValue = Expression.buildMultiple(variables, e.getAttribute("value"));
        mValueExp = Expression.buildMultiple(variables,
                e.getAttribute("valueExp"));
        mChild = new ArrayList<>();
        // index and count both pass 0 as the fallback to getAttrAsInt.
        index = Utils.getAttrAsInt(e, "index", 0);
        mCount = Utils.getAttrAsInt(e, "count", 0);
        mCondition = Expression.build(variables, e.getAttribute("condition"));
        NodeList list = e.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node node = (Node) list.item(i);
            // Only element nodes are considered, so whitespace text between tags never becomes a
            // child.
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                Element child = (Element) node;
                // Struct nodes are parsed exactly like the other three tags, and children keep
                // document order: Uniform, Struct, Texture become mChild entries 0, 1 and 2.
                if (Arrays.asList("Property", "Uniform", "Texture")
                        .contains(child.getTagName()))
                {
                    GLChildElement mce = new GLChildElement(variables, child);
                    mChild.add(mce);
                }
                else if ("Struct".equals(child.getTagName()))
                {
                    GLChildElement mce = new GLChildElement(variables, child);
                    mChild.add(mce);
                }
            }
        }
    }
}
